package com.bradero.model;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.quick.RuleQuickNotification;
import com.bradero.model.quick.RuleQuickUmbrella;

/**
 * Kinds of quick rule, with their list icons, title and the rule class each one makes.
 */
public enum RuleType {
    QUICK_UMBRELLA(DrawableIds.ic_rule_umbrella_holo_large, DrawableIds.ic_rule_umbrella_blue_large,
            StringResources.quick_rule_umbrella, RuleQuickUmbrella.class),
    QUICK_NOTIFICATION_MESSAGE(DrawableIds.ic_rule_notification_holo_large, DrawableIds.ic_rule_notification_blue_large,
            StringResources.wizard_notification_item_title, RuleQuickNotification.class);

    private final int iconId;
    private final int detailIconId;
    private final int titleId;
    private final Class<? extends Rule> ruleClass;

    RuleType(int iconId, int detailIconId, int titleId, Class<? extends Rule> ruleClass) {
        this.iconId = iconId;
        this.detailIconId = detailIconId;
        this.titleId = titleId;
        this.ruleClass = ruleClass;
    }

    public int getIconId() {
        return iconId;
    }

    public int getDetailIconId() {
        return detailIconId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * A new rule of this type with its default actions, triggers and conditions.
     */
    public Rule createRule() {
        try {
            return ruleClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
