/*
 * Declares no fields or methods.
 */
package com.wz.worker.bean;

public class AddressXML {
}
