/*
 * Declares a class with no members, so it holds no state or behavior.
 */
package com.wz.worker.activity;

public class CalendarPopUpWindow{
}
