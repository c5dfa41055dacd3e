/*
 * Drives the work-notification screens. Each public method starts a repository call through the
 * inherited launch, and its result callback posts to one of the LiveData fields. The list call
 * rewrites each item's remindTime according to its remindFrequency before publishing the list.
 * Delete, update and action publish an empty string, so observers react to the emission itself,
 * not to its content.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.WorkNotificationDetailBean
import com.obvetro.supervisor.model.bean.WorkNotificationItemBean
import com.obvetro.supervisor.model.repository.WorkNotificationRepository

/**
 * 工作通知
 */
class WorkNotificationViewModel : BaseViewModel() {
	
	companion object
	
	/**
	 * Created only on first access by a method, so building the ViewModel makes no repository.
	 */
	private val repository: WorkNotificationRepository by lazy {
		WorkNotificationRepository()
	}
	val workNotificationListLiveData = MutableLiveData<List<WorkNotificationItemBean>>()
	val detailLiveData = MutableLiveData<WorkNotificationDetailBean>()
	val updateLiveData = MutableLiveData<String>()
	val deleteLiveData = MutableLiveData<String>()
	val actionLiveData = MutableLiveData<String>()
	
	fun getWorkNotificationList(projectUuid: String){
		launch("TAG_GET_LIST", {
			repository.getWorkNotificationList(projectUuid)
		},{
			// 这里的remindTime返回是需要切割然后拼接的特殊处理
			it?.let { list ->
				list.forEach {
					// Frequency 1 clears remindTime. Frequencies 2 and 3 split a non-blank
					// remindTime on commas and rejoin the pieces through getListToString. Any
					// other value leaves remindTime as it was.
					when(it.remindFrequency){
						1 -> { //一次性提醒
							it.remindTime = ""
						}
						2 -> { //每周提醒
							if (!it.remindTime.isNullOrBlank()){
								it.remindTime!!.split(",").let { split ->
									split.map {
										"$it"
									}.run {
										it.remindTime = "" + getListToString(this)
									}
								}
							}
						}
						3 -> { //每个月提醒
							if (!it.remindTime.isNullOrBlank()){
								it.remindTime!!.split(",").let { split ->
									split.map {
										it + ""
									}.run {
										it.remindTime = "" + getListToString(this)
									}
								}
							}
						}
					}
				}
			}
			// The items were changed in place, so observers get the same list with the rewritten
			// times. A null result is posted unchanged.
			workNotificationListLiveData.value = it
		})
	}
	
	fun getDetail(uuid: String){
		launch({
			repository.getDetail(uuid)
		},{
			detailLiveData.value = it
		})
	}
	
	fun delete(uuid: String){
		launch({
			repository.delete(uuid)
		},{
			deleteLiveData.value = ""
		})
	}
	
	fun action(uuid: String, action: Int){
		launch({
			repository.action(uuid, action)
		},{
			actionLiveData.value = ""
		})
	}
	
	fun update(uuid: String,
			   projectUuid: String,
			   projectName: String,
			   businessType: Int,
			   checkType: String,
			   checkItem: String,
			   checkItemSon: String,
			   remindFrequency: String,
			   deviceUuid: String,
			   remindTime: String){
		launch({
			repository.update(uuid, projectUuid, projectName, businessType, checkType, checkItem, checkItemSon, remindFrequency, deviceUuid, remindTime)
		},{
			updateLiveData.value = ""
		})
	}
	
	/**
	 * Joins the pieces with commas and adds no separator after the last one, for example
	 * ["1","3","5"] becomes "1,3,5". An empty list gives "".
	 */
	private fun getListToString(list: List<String>): String {
		return StringBuilder().apply {
			list.forEachIndexed { index, s ->
				append(s)
				if (index < list.size -1){
					append(",")
				}
			}
		}.toString()
	}
}
