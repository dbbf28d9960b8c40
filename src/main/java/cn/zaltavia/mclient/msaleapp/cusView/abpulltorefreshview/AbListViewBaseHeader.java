/*
 * Base for pull-to-refresh list headers, holding the context and a numeric state among normal,
 * ready and refreshing. setState ignores a repeat of the current state and otherwise stores any
 * value unchecked; starting at -1 lets the first constant set take effect.
 */
package cn.zaltavia.mclient.msaleapp.cusView.abpulltorefreshview;

import android.content.Context;
import android.widget.LinearLayout;

public class AbListViewBaseHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public Context context;
    public int currentState = -1;
    public AbListViewBaseHeader(Context context) {
        super(context);
        this.context = context;
    }
    public void setState(int state) {
        if (state == currentState)
            return;
        switch (state){
            default:
                currentState = state;
                break;
        }
    }
    public int getState(){
        return currentState;
    }
}
