/*
 * Marks a BaseView as one showing progress, adding no members.
 */
package com.norneno.presentation.base.view

interface ProgressView : BaseView
