/*
 * Declares a class with no properties; its meaning lies in its type.
 */
package app.event

class MyExamEvent
