package com.zenmevex.centrocity.activity;

import com.zenmevex.centrocity.utils.Constant;

/**
 * Payment confirmation for service charge, as ParkingPaymentActivity is for parking: for the invoice
 * under the extra "id", or with no invoice when opened without extras.
 */
public class ServiceChargePaymentActivity extends ParkingPaymentActivity {

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Service Charge Payment");
    }

    @Override
    String paymentUrl() {
        return Constant._POST_MAINTENANCE_PAY;
    }
}
