/*
 * Holds province, city and county codes and names, each defaulting to empty.
 */
package com.frame.module_business.event

class AreaSelectEvent {
    var provinceCode = ""

    var cityCode = ""

    var countyCode = ""

    var province = ""

    var city = ""

    var county = ""
}
