/*
 * Stand-in for the aiCharts chart type.
 */
package com.artfulbits.aiCharts.Base;

public class ChartType {
}
