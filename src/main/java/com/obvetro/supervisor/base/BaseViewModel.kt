/*
 * Runs suspend request blocks in viewModelScope and reports their progress to observers through a
 * single LiveData of ViewModelState. Every launch overload leads to the five-argument form. That
 * form posts a start state, runs the data block and posts finish. It then acts on the response
 * code: 1 calls the success block, -99 posts a logout state, and any other code posts an error.
 * Exceptions go to an error block, which by default maps the exception type to an ErrorCode and
 * posts it. launchNotNotify runs a request without posting any state.
 */
package com.obvetro.supervisor.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvetro.supervisor.entity.Error
import com.obvetro.supervisor.entity.Finish
import com.obvetro.supervisor.entity.LoginOut
import com.obvetro.supervisor.entity.Start
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.model.bean.ResponseJson
import e.h.a.l.a.net.ApiException
import e.h.a.l.a.net.ApiFailureException
import e.h.a.l.a.net.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Holds only the latest state, because each post replaces the one before it; an observer that
     * misses a change sees only the newest state.
     */
    val mStart = MutableLiveData<ViewModelState>()

    /**
     * 启动协程
     * @param block 操作
     */
    protected fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // The coroutine is cancelled when the view model is cleared, so a block still running is
        // abandoned.
        viewModelScope.launch {
            block()
        }
    }

    fun onFinish(tag:String) {
        mStart.value = ViewModelState(finish = Finish(tag))
    }

    fun onLoginOut() {
        mStart.value = ViewModelState(loginOut = LoginOut())
    }

    fun onStart(tag:String) {
        mStart.value = ViewModelState(start = Start(tag))
    }

    fun <T> launchNotNotify(
        dataBlock: suspend CoroutineScope.() -> ResponseJson<T>,
        successBlock: suspend CoroutineScope.(T?) -> Unit
    ) {
        // Only code 1 reaches successBlock. Other codes and any exception are dropped after the
        // stack trace is printed.
        launchOnUI {
            coroutineScope {
                try {
                    dataBlock().apply {
                        if (code==1) {
                            successBlock(result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun <T>launch(
        tag: String = "",
        dataBlock: suspend CoroutineScope.() -> ResponseJson<T>,
        successBlock: suspend CoroutineScope.(T?) -> Unit
    ) {
        // Uses an empty finally block.
        launch(tag,dataBlock,successBlock,{})
    }

    /**
     * The untagged form the view models call: launch({ .. }) { .. } or launch(block = .., success = ..).
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> ResponseJson<T>,
        success: suspend CoroutineScope.(T?) -> Unit
    ) = launch("", block, success)

    fun <T> launch(
        tag: String,
        dataBlock: suspend CoroutineScope.() -> ResponseJson<T>,
        successBlock: suspend CoroutineScope.(T?) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
    ) {
        // The default error handler posts finish before the mapped error, so an observer waiting
        // for this tag to finish still gets that state when the request throws.
        launch(tag, dataBlock, successBlock, {
            onFinish(tag)
            checkError(tag,it)
        }, finallyBlock)
    }

    fun <T> launch(
        tag: String,
        dataBlock: suspend CoroutineScope.() -> ResponseJson<T>,
        successBlock: suspend CoroutineScope.(T?) -> Unit,
        errorBlock: suspend CoroutineScope.(Exception) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
    ) {
        launchOnUI {
            coroutineScope {
                onStart(tag)
                try {
                    dataBlock().apply {
                        // Finish is posted before the code check, so observers see it ahead of a
                        // success, logout or error state.
                        onFinish(tag)
                        when (code) {
                            // The result is passed through as nullable. For example, a response
                            // with code 0 and msg "x" ends in onError(tag, 0, "x").
                            1 -> successBlock(result)
                            -99 -> onLoginOut()
                            else ->  onError(tag,code,msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorBlock(e)
                } finally {
                    // Runs after success, a server error code or an exception alike.
                    finallyBlock()
                }
            }
        }
    }

    private fun checkError(tag:String,e: Exception) {
        // Order matters here: ConnectException and SocketTimeoutException are IOException
        // subclasses, so they must come before the IOException branch or they would be reported
        // with the JSON error code.
        when (e) {
            is ConnectException -> {
                onError(tag,ErrorCode.ERROR_NET_WORKER.code, ErrorCode.ERROR_NET_WORKER.msg)
            }
            is HttpException -> {
                onError(tag,ErrorCode.ERROR_SYSTEM_CONTENT.code, ErrorCode.ERROR_SYSTEM_CONTENT.msg)
            }
            is SocketTimeoutException -> {
                onError(tag,ErrorCode.ERROR_SYSTEM_CONTENT.code, ErrorCode.ERROR_SYSTEM_CONTENT.msg)
            }
            is com.squareup.moshi.JsonDataException -> {
                onError(tag,ErrorCode.ERROR_JSON.code, ErrorCode.ERROR_JSON.msg)
            }
            is IOException->{
                onError(tag,ErrorCode.ERROR_JSON.code, ErrorCode.ERROR_JSON.msg)
            }
            is ApiFailureException -> {
                onError(tag,ErrorCode.ERROR_LOGINOUT.code, ErrorCode.ERROR_LOGINOUT.msg)
                // Posts an error and then a logout; since mStart keeps one value, the logout state
                // replaces the error.
                onLoginOut()
            }
            is ApiException -> {
                onError(tag,e.errCode,e.errMsg)
            }
            else -> {
                onError(tag,ErrorCode.ERROR_OTHER.code,  ErrorCode.ERROR_OTHER.msg)
            }
        }
    }

    fun onError(tag:String,code: Int, msg: String) {
        // The tag lets an observer tell which request the error belongs to.
        mStart.value = ViewModelState(error = Error(tag,code, msg))
    }

}
