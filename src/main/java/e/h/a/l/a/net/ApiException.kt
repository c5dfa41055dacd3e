/*
 * Unchecked exception that carries an integer error code and its message text.
 */
package e.h.a.l.a.net

class ApiException(val errCode: Int, val errMsg: String) : RuntimeException()
