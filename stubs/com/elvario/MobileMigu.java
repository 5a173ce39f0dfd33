/*
 * Stand-in for China Mobile's billing plug-in (res/raw/jd.jar); see BillingPlugin.
 */
package com.elvario;

public class MobileMigu extends BillingPlugin {
}
