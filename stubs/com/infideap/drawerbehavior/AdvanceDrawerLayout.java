/*
 * Stand-in for the drawer-behaviour library's layout: a DrawerLayout that scales, rounds and
 * raises its content view as a drawer slides open, by the settings given for that drawer's side.
 */
package com.infideap.drawerbehavior;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.HashMap;
import java.util.Map;

public class AdvanceDrawerLayout extends DrawerLayout {
    private final Map<Integer, float[]> settings = new HashMap<>();

    public AdvanceDrawerLayout(Context context) {
        this(context, null);
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                shapeContent(drawerView, slideOffset);
            }
        });
    }

    /** Scale, radius and elevation of the content when the drawer of this side is fully open. */
    private float[] settingsOf(int gravity) {
        int side = GravityCompat.getAbsoluteGravity(gravity, getLayoutDirection());
        float[] values = settings.get(side);
        if (values == null) {
            values = new float[] {1f, 0f, 0f};
            settings.put(side, values);
        }
        return values;
    }

    public void setViewScale(int gravity, float scale) {
        settingsOf(gravity)[0] = scale;
    }

    public void setRadius(int gravity, float radius) {
        settingsOf(gravity)[1] = radius;
    }

    public void setViewElevation(int gravity, float elevation) {
        settingsOf(gravity)[2] = elevation;
    }

    private void shapeContent(View drawerView, float offset) {
        float[] values = settingsOf(((LayoutParams) drawerView.getLayoutParams()).gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View content = getChildAt(i);
            if (content == drawerView || isDrawerView(content)) {
                continue;
            }
            float scale = 1f - (1f - values[0]) * offset;
            float radius = values[1] * offset;
            content.setScaleX(scale);
            content.setScaleY(scale);
            content.setElevation(values[2] * offset);
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            content.setClipToOutline(radius > 0f);
        }
    }

    private boolean isDrawerView(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return (GravityCompat.getAbsoluteGravity(gravity, child.getLayoutDirection())
                & (android.view.Gravity.LEFT | android.view.Gravity.RIGHT)) != 0;
    }
}
