/*
 * Empty Android implementation, since the DateFormatter interface declares no methods.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.DateFormatter;

class AndroidDateFormatter implements DateFormatter {
}
