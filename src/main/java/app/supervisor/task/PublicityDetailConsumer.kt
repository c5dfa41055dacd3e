/*
 * Hands a possibly null publicity detail to the QR view model by setting its publicity value.
 */
package app.supervisor.task

import com.obvetro.supervisor.model.bean.PublicityDetailBean
import com.obvetro.supervisor.viewmodel.QrViewModel

class PublicityDetailConsumer(private val viewModel: QrViewModel) {
    suspend operator fun invoke(publicityInfo: PublicityDetailBean?) {
        viewModel.publicityLiveData.setValue(publicityInfo)
    }
}
