/*
 * Declares a Kotlin class with no properties, members or constructor parameters.
 */
package vip.mae.entity

class MobileCourse
