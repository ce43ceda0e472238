// Stand-in for the online payment gateway's screen (home delivery): answers unpaid like MerchantActivityorg.
package in.valvotra.touchnget.activity;

public class MerchantActivityorgHomeDelivery extends MerchantActivityorg {
}
