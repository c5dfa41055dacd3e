/*
 * Hands a possibly null meeting detail to the QR view model by setting its meeting detail value.
 */
package app.supervisor.task

import com.obvetro.supervisor.model.bean.MeetingDetailBean
import com.obvetro.supervisor.viewmodel.QrViewModel

class MeetingDetailConsumer(private val viewModel: QrViewModel) {
    suspend operator fun invoke(meetingDetail: MeetingDetailBean?) {
        viewModel.meetingDetailLiveData.setValue(meetingDetail)
    }
}
