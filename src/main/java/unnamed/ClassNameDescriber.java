/*
 * Maps a Descriptor to the fully qualified name of its runtime class, so subclasses report their
 * own name.
 */
package unnamed;

class ClassNameDescriber implements NameFunction {
	final DescriptorFilterPanel owner;

	ClassNameDescriber(DescriptorFilterPanel DescriptorFilterPanel) {
		owner = DescriptorFilterPanel;
	}

	public String describeClass(Descriptor descriptor) {
		return descriptor.getClass().getName();
	}

	public Object apply(Object arg) {
		return describeClass((Descriptor) arg);
	}
}
