// Stand-in for the DCloud 5+ runtime's base class of feature plug-ins; the runtime creates the registered class.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
