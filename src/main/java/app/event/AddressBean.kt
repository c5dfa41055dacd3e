/*
 * Holds one address string, empty by default, on top of BaseBean.
 */
package app.event

import com.obvetro.supervisor.model.bean.BaseBean

class AddressBean(

    val address: String = ""
) : BaseBean()
