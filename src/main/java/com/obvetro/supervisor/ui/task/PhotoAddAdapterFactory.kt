/*
 * Singleton function object producing a new PhotoAddAdapter on every call.
 */
package com.obvetro.supervisor.ui.task

import com.obvetro.supervisor.ui.adapter.PhotoAddAdapter

object PhotoAddAdapterFactory : () -> PhotoAddAdapter {
    override fun invoke(): PhotoAddAdapter {
        return PhotoAddAdapter()
    }
}
