/*
 * Empty marker class that carries the data binding build annotation.
 */
package com.vallator.dvr;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingRegistry {
}
