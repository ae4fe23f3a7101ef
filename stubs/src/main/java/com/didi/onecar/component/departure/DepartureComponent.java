package com.didi.onecar.component.departure;

/** Stand-in for the host app's plain departure component (given for "departure" when no plug-in answers); not part of the plug-in. */
public class DepartureComponent extends AbsDepartureComponent {
}
