/*
 * Callback for MessageDialog's two buttons, one method per button.
 */
package dorvidor.app.pureweather.widget;

/**
 * <h1>通用对话框监听器</h1>
 */
public interface DialogButtonListener {
    void onPositiveClick();
    void onNegativeClick();
}
