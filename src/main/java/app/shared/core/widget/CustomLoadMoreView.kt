/*
 * Gives the common library's load-more view a second name here.
 */
package app.shared.core.widget

typealias CustomLoadMoreView = lib.common.ui.widget.ListLoadMoreView
