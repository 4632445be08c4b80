/*
 * Flags for optional promotional features. Each default is either a fixed value or a capability
 * check on CompileTimeOptions.sourceStore.
 */
package com.alnorel.android.dontfart;

public enum PromoFeature
{
    /**
     * The store-dependent defaults are evaluated once, when the enum class is initialized.
     */
    Neighbor(false), BackButtons(CompileTimeOptions.sourceStore.allowsBackButtons()), DynamicPlacementIcon(false), Clouds(true), Waves(false), ValuePacks(true), LTOs(true), IAPInvite(false), HEYZAP_OnLevelUpDialog(false), HEYZAP_Banner(false), HEYZAP(CompileTimeOptions.sourceStore.allowsHeyzap()), EmailInvite(CompileTimeOptions.sourceStore.allowsEmailInvite()), XPromo(CompileTimeOptions.sourceStore.allowsXPromo()), OFFERWALL(CompileTimeOptions.sourceStore.allowsOfferwall());

    /**
     * Public and non-final, so code can flip a flag at runtime, and isEnabled() reflects the
     * change.
     */
    public boolean enabled;
    private PromoFeature(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }
}
