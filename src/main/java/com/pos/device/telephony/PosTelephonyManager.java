package com.pos.device.telephony;

import java.util.List;

/**
 * 电话管理器，用于管理APN相关，注：切卡后直接使用可能无法获取APN信息
 */
public class PosTelephonyManager {
    /**
     * Every method here throws RuntimeException as written; the javadoc records the return codes
     * of the device implementation.
     */
    public static PosTelephonyManager getInstance() {
        throw new RuntimeException();
    }

    /**
     * 添加新的APN
     * 注：先删除相同信息的APN条目，然后添加，有很小的概率违反唯一约束导致添加失败,
     * 同时调用updateApn参数会无效，如遇以上情况请使用4G板卡
     *
     * @param apn -apn账户实体类
     * @return 1表示添加APN成功，-810表示违反唯一约束
     */
    public int addNewApn(ApnInfo apn) {
        // The documented results are 1 on success and -810 when the unique constraint is violated;
        // the same number means something else in SystemManager.
        throw new RuntimeException();
    }

    /**
     * 获取对应sim卡的所有apn列表
     *
     * @param mcc mcc码
     * @param mnc mnc码
     * @return apn信息集合
     */
    public List<ApnItemInfo> getApnList(String mcc, String mnc) {
        throw new RuntimeException();
    }

    /**
     * 更新apn信息
     * 注：获取到APN条目，然后修改对应信息，执行该方法，会删除相同信息的APN条目，然后添加，修改其中一条可能会修改另一条
     * 有很小的概率违反唯一约束导致添加失败,同时调用deleteApn参数会无效
     * ，如遇以上情况请使用4G板卡
     *
     * @param apn 重新定义的apn信息，基于该条目修改
     * @return 1表示更新APN成功
     */
    public int updateApn(ApnItemInfo apn) {
        // Deletes matching entries and then adds again, so editing one entry can change another
        // that had the same fields.
        throw new RuntimeException();
    }

    /**
     * 删除对应的apn条目
     *
     * @param id ApnItemInfo中，该id左移16位，作为apn条目删除标志，-808表示不支持该接口
     * @return 1表示删除APN成功
     */
    public int deleteApn(int id) {
        // The javadoc says the id is shifted left by 16 bits as the delete marker, so pass the
        // plain id from ApnItemInfo; -808 means this is not supported.
        throw new RuntimeException();
    }

    /**
     * 设置APN为默认APN(用于连接互联网时APN的优先级设置)
     * 如需判断是否成功请使用deviceChecker.isNetConnected()获取结果
     *
     * @param id ApnItemInfo中，对应id字段
     * @return true:不一定成功，因为SIM卡网络可能还没连接，具体数据区正上方“优先接入点”，与之匹配即成功
     * false：失败
     */
    public boolean setPreferredApn(int id) {
        // true does not prove the APN is in use, since the SIM may not be connected yet; check the
        // network connection separately.
        throw new RuntimeException();
    }

    /**
     * @param id ApnItemInfo中，对应id字段
     * @param simIndex sim卡索引(0：第一张卡，1：第二张卡....)
     */
    public boolean setPreferredApn(int id, int simIndex) {
        throw new RuntimeException();
    }

    /**
     * 获取当前APN的ID(用于连接互联网时APN的优先级)
     * @return ApnItemInfo中，对应id字段
     */
    public ApnItemInfo getPreferredApn() {
        throw new RuntimeException();
    }

    /**
     * @param simIndex sim卡索引(0：第一张卡，1：第二张卡....)，如果找不到卡槽对应的subId，返回null
     */
    public ApnItemInfo getPreferredApn(int simIndex) {
        // Returns null when no subId is found for the slot.
        throw new RuntimeException();
    }

    /**
     * 根据subId获取phoneId
     * @param subId 如果不存在，返回-1
     */
    public int getPhoneId(int subId) {
        // Returns -1 for an unknown subId, and getSubId does the same for an unknown phoneId.
        throw new RuntimeException();
    }

    /** 获取默认数据连接的subId */
    public int getDefaultDataSubId() {
        throw new RuntimeException();
    }

    /**
     * 根据phoneId获取subId
     * @param phoneId 如果不存在，返回-1
     */
    public int getSubId(int phoneId) {
        throw new RuntimeException();
    }
}
