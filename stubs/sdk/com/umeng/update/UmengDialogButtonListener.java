// Stand-in for the Umeng update SDK: told which button of the update dialog was pressed (it is
// never called, since no update is ever found).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
