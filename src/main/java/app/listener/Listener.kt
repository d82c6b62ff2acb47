/*
 * Callback pair for an action being taken and for a dismissal.
 */
package app.listener

interface Listener {
    fun onAction()

    fun onDismiss()
}
