package com.lorritia.core.data.dao;

/**
 * One payment type offered by the payment-types service. No screen reads its fields yet, so it
 * holds none; Gson skips the members of the reply.
 */
public class PaymentType {
}
