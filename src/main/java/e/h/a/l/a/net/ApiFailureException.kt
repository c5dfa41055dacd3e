/*
 * Unchecked exception with no code, message or cause of its own.
 */
package e.h.a.l.a.net

class ApiFailureException : RuntimeException()
