/*
 * Runs member operations through MemberRepository and publishes their results as LiveData for the
 * member screens to observe. Each public method passes a repository call to the private launch
 * overload. That overload wraps the call's result in a ResponseJson with code 1 and forwards it,
 * with an empty string, to the base view model's launch. The onResult callback then sets the
 * matching LiveData. Delete and permission changes post only an action code to memberAction, while
 * the list and info calls post the returned value.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MemberListItem
import app.config.MemberRepository
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

class MemberViewModel : BaseViewModel() {

  /**
   * Codes posted to memberAction so that one observer can tell which write succeeded.
   */
  companion object {
    const val ACTION_DELETE_SUCCESS = 1
    const val ACTION_PERMISSION_SUCCESS = 2
  }

  /**
   * Created on first use, by the first method that calls the repository.
   */
  private val rep by lazy { MemberRepository() }

  private val memberInfo = MutableLiveData<MemberListItem?>()
  private val memberAction = MutableLiveData<Int>()
  private val personnelList = MutableLiveData<List<MemberListItem>>()

  /**
   * These m-prefixed getters and the unprefixed properties below return the same three objects, so
   * observers of either name see the same values.
   */
  val mMemberActionLiveData: MutableLiveData<Int>
    get() = memberAction
  val mMemberInfoLiveData: MutableLiveData<MemberListItem?>
    get() = memberInfo
  val mPersonnelListLiveData: MutableLiveData<List<MemberListItem>>
    get() = personnelList

  /** The names the member screens observe. */
  val memberActionLiveData get() = memberAction
  val memberInfoLiveData get() = memberInfo
  val personnelListLiveData get() = personnelList

  /**
   * launch as this view model calls it: action gives the repository's result itself, and a failed
   * answer arrives as the repository's exception.
   */
  @JvmName("launchAction")
  private fun <T> launch(action: suspend CoroutineScope.() -> T?, onResult: suspend CoroutineScope.(T?) -> Unit): Unit =
    launch("", { ResponseJson(1, result = action()) }, onResult)

  fun delete(uuid: String) {
    launch(action = {
      rep.deleteMember(uuid)
    }, onResult = {
      mMemberActionLiveData.value = ACTION_DELETE_SUCCESS
    })
  }

  /**
   * type is passed to the repository unchanged, and the list it returns replaces the previous
   * value.
   */
  fun getPersonnelList(uuid: String, type: Int) {
    launch(action = {
      rep.getPersonnelList(uuid, type)
    }, onResult = { value ->
      mPersonnelListLiveData.value = value
    })
  }

  /**
   * memberInfo holds a nullable item, so a null result from the repository is posted as it is.
   */
  fun getMemberInfo(uuid: String) {
    launch(action = {
      rep.getMemberInfo(uuid)
    }, onResult = { value ->
      mMemberInfoLiveData.value = value
    })
  }

  /**
   * 人员权限设置
   */
  fun setMemberPermission(uuid: String, isSet: Boolean) {
    // For example, setMemberPermission(id, false) sends 2, and ACTION_PERMISSION_SUCCESS is posted
    // whichever value was sent.
    launch(action = {
      // 1 when the permission is granted, 2 when it is revoked
      val permission = if (isSet) 1 else 2
      rep.setMemberPermission(uuid, permission)
    }, onResult = {
      mMemberActionLiveData.value = ACTION_PERMISSION_SUCCESS
    })
  }


}
