/*
 * Gives the common library's load-more view a name in this package.
 */
package app.base.widget

typealias ListLoadMoreView = lib.common.ui.widget.ListLoadMoreView
