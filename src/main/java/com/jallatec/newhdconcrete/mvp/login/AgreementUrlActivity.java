package com.jallatec.newhdconcrete.mvp.login;

/**
 * 用户服务协议（"Type"=1）/隐私政策（"Type"=2）页面，登录页、协议弹窗和关于我们打开它；
 * 显示由AgreementActivity完成。
 */
public class AgreementUrlActivity extends AgreementActivity {
}
