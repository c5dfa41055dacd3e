/*
 * Singleton function object producing a new ImageUploadDialog on every call.
 */
package com.obvetro.supervisor.ui.task

import app.ui.dialog.ImageUploadDialog

object TaskDetailUploadHelperFactory : () -> ImageUploadDialog {
    override fun invoke(): ImageUploadDialog {
        return ImageUploadDialog()
    }
}
