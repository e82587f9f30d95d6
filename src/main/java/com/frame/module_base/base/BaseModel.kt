/*
 * Empty open base type that list items must extend to pass through setListData.
 */
package com.frame.module_base.base

open class BaseModel {
}
