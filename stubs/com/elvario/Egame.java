/*
 * Stand-in for China Telecom's billing plug-in (res/raw/egame.jar); see BillingPlugin.
 */
package com.elvario;

public class Egame extends BillingPlugin {
}
