package com.didi.onecar.component.carsliding;

/** Stand-in for the host app's plain car sliding component (given for "car_sliding" when no plug-in answers); not part of the plug-in. */
public class CarSlidingComponent extends AbsCarSlidingComponent {
}
