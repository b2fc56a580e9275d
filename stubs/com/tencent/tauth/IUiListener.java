// Stand-in for the QQ Connect SDK's result listener (not served by any registry): the three
// callbacks the app's share listeners implement.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
