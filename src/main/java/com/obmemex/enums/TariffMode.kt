/*
 * Declares seven tariff mode constants; no behaviour is attached here.
 */
package com.obmemex.enums

enum class TariffMode {
WRITE_SIM, TRANSFER_NET, PHYSICAL_CARD,GOOD_NUMBER,PRE_SELECTION, PRE_SELECTION_GOOD,MULTIPLE_CARD
}
