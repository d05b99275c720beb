/*
 * Base for child fragments of a dispatch page. It caches the host activity and the parent fragment
 * on attach. It keeps the fragment registered with the default EventBus for the fragment's whole
 * created lifetime, from onCreate to onDestroy.
 */
package com.jallatec.newhdconcrete.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.mvp.home.DispatchFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 调度页(DispatchFragment)下各个子页面的基类。
 * 子类都有@Subscribe方法但自己不注册EventBus，这里从onCreate到onDestroy注册：
 * 子类的订阅都不是粘性的，注册时不会立刻收到消息；UnScheduleFragment在没有视图时也要收到类型1。
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    /**
     * 所在的调度页，下拉刷新时重置它的倒计时
     */
    protected DispatchFragment dispatchFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The cast expects a DispatchFragment parent. With no parent it stores null, and any other
        // parent type throws ClassCastException.
        dispatchFragment = (DispatchFragment) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
