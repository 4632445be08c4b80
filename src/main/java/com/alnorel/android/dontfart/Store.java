/*
 * App stores a build may target. Each has a display name, a lowercase copy of it, and capability
 * checks that PromoFeature uses for its defaults.
 */
package com.alnorel.android.dontfart;

public enum Store
{
    GOOGLE("Google"), AMAZON("Amazon"), SAMSUNG("Samsung");
    
    private Store(String displayName)
    {
        this.lowerName = displayName.toLowerCase();
        this.displayName = displayName;
    }
    
    public final String lowerName;
    public final String displayName;
    
    public final boolean allowsOfferwall()
    {
        // Samsung alone disables offerwall, email invite and cross-promo; only Google allows
        // Heyzap, and Google alone disallows back buttons.
        return this != SAMSUNG;
    }
    
    public final boolean allowsHeyzap()
    {
        return this == GOOGLE;
    }
    
    public final boolean allowsBackButtons()
    {
        return this != GOOGLE;
    }
    
    public final boolean allowsEmailInvite()
    {
        return this != SAMSUNG;
    }
    
    public final boolean allowsXPromo()
    {
        return this != SAMSUNG;
    }
}
