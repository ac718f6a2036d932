/*
 * Boolean server feature flags, false until set, for withdrawal, radio posting, register codes,
 * invites and free text questions.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.io.Serializable;

@NetData
public class FeatureSwitches implements Serializable {

    //是否开启提现功能
    public boolean withdrawalEnable;

    //发布约茶
    public boolean radioEnable;

    //限制注册码
    public boolean registerCodeEnable;

    //推广
    public boolean inviteEnable;

    //测试阶段 提交问答纯文字、不触发支付，免费
    public boolean fireEnable;
}
