/*
 * A view group whose children are placed by an ordered list of layout params rather than by
 * measure rules. Params are collected first; commitParam then replaces the children with each
 * param's view in list order, and onLayout asks every param to place its view.
 */
package app.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrevex.lib.ui.ZDZLayout;
import com.lorrevex.lib.ui.ZDZLayoutParam;
import com.lorrevex.lib.ui.ZDZUI;

import java.util.ArrayList;
import java.util.List;

public class ParamLayoutGroup extends ZdzGroup implements ZDZLayout {

    private List<ZDZLayoutParam> params = new ArrayList<>();

    public ParamLayoutGroup(Context context) {
        super(context);
    }

    public ParamLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParamLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adding a param does not add its view; commitParam does that.
     */
    public void addParam(ZDZLayoutParam param) {
        this.params.add(param);
    }

    /**
     * Inserting shifts the later params, which also changes child order at the next commitParam.
     */
    public void addParam(ZDZLayoutParam param, int index) {
        this.params.add(index, param);
    }

    public void removeParam(ZDZLayoutParam param) {
        this.params.remove(param);
    }

    public void clearParam() {
        params.clear();
    }

    public int getParamSize() {
        return params.size();
    }

    public ZDZLayoutParam getParam(int index) {
        return params.get(index);
    }

    public void commitParam() {
        removeAllViews();
        for (int i = 0; i < params.size(); i++) {
            addView(params.get(i).getView());
        }
    }

    /**
     * Children removed through this method are also destroyed: ZDZUI ones through destroyUI,
     * others only logged. removeViewAt routes through it, so removal by index does the same.
     */
    public void removeView(View view) {
        if (view != null) {
            super.removeView(view);
            if (view instanceof ZDZUI) {
                ((ZDZUI) view).destroyUI();
            } else {
                ViewLogger.log(view, "ZDZViewGroup", "onDestroy");
            }
        }
    }

    public void removeViewAt(int index) {
        removeView(getChildAt(index));
    }

    /**
     * Each param gets the group's own size with origin 0,0. Layout runs on every pass, so children
     * that commitParam added are placed even when the group's bounds stay the same.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < params.size(); i++) {
            params.get(i).doLayout(0, 0, width, height);
        }
    }

}
