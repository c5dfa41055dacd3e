/*
 * Base activity. onCreate registers the activity in ActivityStack, sets the layout and status bar,
 * then runs initData before initView. onDestroy cancels the page's coroutines and unregisters the
 * activity before calling super. Coroutines launched on the activity itself use the MainScope
 * below. Permission results go to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied, both empty here.
 */
package com.obvetro.supervisor.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

import java.util.List;

import app.base.ActivityStack;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import lib.statusbar.util.StatusBarUtils;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 所有页面的基类：布局、状态栏、先initData后initView；登记到ActivityStack；EasyPermissions权限回调；
 * 页面内协程随页面销毁取消。
 * Written in Java so that subclasses may override the permission callbacks with List or MutableList.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so one failed coroutine does not
     * cancel the others.
     */
    private final CoroutineScope mainScope = CoroutineScopeKt.MainScope();

    /**
     * 页面布局
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(getLayoutId());
        setStatusBar();
        initData();
        initView();
    }

    /**
     * 默认白色状态栏、深色图标
     */
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtils.INSTANCE.setLightMode(this, true);
    }

    /**
     * 读取参数、创建ViewModel，在initView之前
     */
    public void initData() {
    }

    public void initView() {
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Makes launch on the activity use the scope's context, so cancelling mainScope cancels
        // those jobs too.
        return mainScope.getCoroutineContext();
    }

    @Override
    protected void onDestroy() {
        // Cancels every coroutine on this scope; each stops at its next suspension point.
        CoroutineScopeKt.cancel(mainScope, null);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results into granted and denied lists and calls the callbacks
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; a subclass that asks for permissions overrides these.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
