/*
 * Immutable message pairing an action with the UpgradeVO it concerns. Both are fixed at
 * construction and not checked for null.
 */
package com.tmall.module.upgrade.event;

import com.tmall.module.upgrade.vo.UpgradeVO;

/**
 * 升级事件，经EventBus发布
 */
public class UpgradeEvent {

    /**
     * The enum has a single constant, so a getAction check matches every event.
     */
    public enum Action {
        //发现新版本
        UPGRADE_UPDATE
    }

    private final Action action;

    private final UpgradeVO upgrade;

    public UpgradeEvent(Action action, UpgradeVO upgrade) {
        this.action = action;
        this.upgrade = upgrade;
    }

    public Action getAction() {
        return action;
    }

    public UpgradeVO getUpgrade() {
        return upgrade;
    }
}
