/*
 * Creates one Retrofit proxy per service interface, each from RetrofitFactory.retrofit(), and
 * keeps them as shared properties of the object. All of them are created eagerly, in declaration
 * order, when the object is first accessed. An exception from any create() call therefore fails
 * the whole object's initialisation.
 */
package e.h.a.l.a.repo

import e.h.a.l.a.service.ConfigService
import e.h.a.l.a.service.DeviceService
import e.h.a.l.a.service.MaterialService
import e.h.a.l.a.service.MeetingService
import e.h.a.l.a.service.MemberService
import e.h.a.l.a.service.MessageService
import e.h.a.l.a.service.ProjectPublicityApi
import app.data.remote.service.ProjectService
import e.h.a.l.a.service.TaskRemindApi
import app.data.remote.service.TaskService
import app.data.remote.service.UserService
import app.data.remote.service.WorkBenchService

object ApiServices {

    val userService: UserService = RetrofitFactory.retrofit().create(UserService::class.java)

    val projectService: ProjectService = RetrofitFactory.retrofit().create(ProjectService::class.java)

    val messageService: MessageService = RetrofitFactory.retrofit().create(MessageService::class.java)

    val memberService: MemberService = RetrofitFactory.retrofit().create(MemberService::class.java)

    /**
     * Holds the ConfigService proxy, whose only call fetches OSS access settings.
     */
    val ossService: ConfigService = RetrofitFactory.retrofit().create(ConfigService::class.java)

    val workBenchService: WorkBenchService = RetrofitFactory.retrofit().create(WorkBenchService::class.java)

    val taskService: TaskService = RetrofitFactory.retrofit().create(TaskService::class.java)

    /**
     * Types from here on are inferred from create().
     */
    val meetingService = RetrofitFactory.retrofit().create(MeetingService::class.java)

    val deviceService = RetrofitFactory.retrofit().create(DeviceService::class.java)

    val materialService = RetrofitFactory.retrofit().create(MaterialService::class.java)

    val publicityService = RetrofitFactory.retrofit().create(ProjectPublicityApi::class.java)

    val taskRemindService = RetrofitFactory.retrofit().create(TaskRemindApi::class.java)

    /** The callers' forms ApiServices.instance.getTaskService() / getWorkBenchService(). */
    val instance get() = this

    /**
     * The taskService property already compiles to a JVM getter named getTaskService, so the
     * JvmName is needed to avoid a platform clash. Java callers see taskServiceOf(); Kotlin
     * callers still write getTaskService().
     */
    @JvmName("taskServiceOf")
    fun getTaskService() = taskService

    /**
     * The same clash applies here: Java callers see workBenchServiceOf() and Kotlin callers see
     * getWorkBenchService().
     */
    @JvmName("workBenchServiceOf")
    fun getWorkBenchService() = workBenchService
}
