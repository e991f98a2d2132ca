// Stand-in for the Answers analytics of Crashlytics (not served by the registries): a checkout start; Answers drops it, so its details are not kept.
package com.crashlytics.android.answers;

import java.math.BigDecimal;

public class StartCheckoutEvent {

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        return this;
    }
}
