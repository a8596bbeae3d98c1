package com.bradero.model;

import android.text.InputType;
import android.text.TextUtils;

import co.juliansuarez.libwizardpager.wizard.model.PageParent;
import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.R;
import com.bradero.main.StringResources;
import com.bradero.model.triggers.Trigger;
import com.bradero.wizards.factories.BaseItemFactory;
import com.bradero.wizards.items.TextWizardPage;
import com.bradero.wizards.pages.OptionsPage;

import java.util.List;

/**
 * A quick rule: a rule the wizard builds from its own pages. createPages returns the pages,
 * applyPages reads them back; the pages of the rule start right after optionsPageIndex.
 */
public abstract class BaseRule extends Rule {

    private static final String CONFIRM_NAME = "BaseRule:CONFIRM_NAME";

    public BaseRule(RuleType type) {
        super(type);
    }

    public abstract Page[] createPages(ModelCallbacks callbacks, PageParent parentKey, Boolean showConfirm,
                                    Trigger[] initialTriggers, Trigger initialTrigger);

    public abstract Page[] createPages(ModelCallbacks callbacks, PageParent parentKey, Trigger[] initialTriggers, Trigger initialTrigger);

    public abstract void applyPages(List<Page> pageList, int optionsPageIndex);

    public abstract void applyPagesDefault(List<Page> pageList, int optionsPageIndex);

    /**
     * The last page: the review of the rule, where its name can be changed (shown only with
     * showConfirm).
     */
    public Page createConfirmPage(ModelCallbacks callbacks, Boolean showConfirm, String title) {
        OptionsPage confirmPage = new OptionsPage(callbacks, App.getContext().getString(StringResources.review));
        confirmPage.setRuleTitle(title);
        confirmPage.setShowTitle(true);
        TextWizardPage nameItem = new BaseItemFactory().createTypedChoiceItem(confirmPage, CONFIRM_NAME,
                App.getContext().getString(R.string.wizard_rule_name), 0, getName(),
                InputType.TYPE_CLASS_TEXT, title);
        nameItem.setVisible(showConfirm);
        confirmPage.addItem(CONFIRM_NAME, nameItem);
        return confirmPage;
    }

    /**
     * Names the rule as the review page says and enables it.
     */
    public void applyConfirmPage(Page confirmPage) {
        String name = confirmPage.getData().getString(CONFIRM_NAME + "_");
        setName(TextUtils.isEmpty(name) ? null : name);
        setEnabled(true);
    }
}
