package com.jallatec.newhdconcrete.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.mvp.home.HomePageFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the statistics tests share: the home page's shortcuts, taps by text, rows and the pickers. */
public abstract class StatisticsTestBase extends AppTestBase {
    protected MainActivity main;

    /** After a sign-in, the home page once its stations and cars have landed. */
    protected View home() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCall("station/list");
        waitForCall("car/page");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) return f.getView();
        }
        throw new AssertionError("no home page");
    }

    /** The Intent that the home page's shortcut with this title starts. */
    protected Intent shortcut(String title) {
        click(home(), title);
        return nextStarted(main);
    }

    /** Opens the screen an Intent names and waits for the first request it makes. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openAndWait(Intent intent, String pathEnd) {
        try {
            T a = open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            waitForCall(pathEnd);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected com.alibaba.fastjson.JSONObject asked(String pathEnd) {
        return platform.lastCall(pathEnd).json();
    }

    /** Taps what shows this text: the nearest view that takes clicks, or its tab. */
    protected static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && !(v instanceof TabLayout.TabView)) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row of a list that holds this text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    protected static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Taps the field, turns the picker's wheel (0 year, 1 month, 2 day, ...) by steps and confirms. */
    protected static void pick(FragmentActivity a, int field, int wheel, int steps) {
        try {
            Thread.sleep(500); // a field takes no second tap within half a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) picker = (DialogFragment) f;
        }
        View root = picker.getDialog().getWindow().getDecorView();
        NumberPicker p = all(root, NumberPicker.class, new ArrayList<>()).get(wheel);
        int old = p.getValue();
        p.setValue(old + steps);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, p.getValue());
        click(root, "确定");
    }
}
