/*
 * Key bindings for test actions: nine numbered ones plus C and P, each registered through
 * addBinding with one fixed key code. copyFrom copies every binding from another TestOptions and
 * returns without change for any other KeyBindings.
 */
package unnamed;

public class TestOptions extends KeyBindings
{
 
   /**
    * Field initializers run after the super constructor, in declaration order, so the bindings are
    * added in this order. Only Test1 has a non-empty description.
    */
   public InputBinding test1 = addBinding("Test1", "Test1", false, new int[] { 2 });
   public InputBinding test2 = addBinding("Test2", "", false, new int[] { 3 });
   public InputBinding test3 = addBinding("Test3", "", false, new int[] { 4 });
   public InputBinding test4 = addBinding("Test4", "", false, new int[] { 5 });
   public InputBinding test5 = addBinding("Test5", "", false, new int[] { 6 });
   public InputBinding test6 = addBinding("Test6", "", false, new int[] { 7 });
   public InputBinding test7 = addBinding("Test7", "", false, new int[] { 8 });
   public InputBinding test8 = addBinding("Test8", "", false, new int[] { 9 });
   public InputBinding test9 = addBinding("Test9", "", false, new int[] { 10 });
      
   public InputBinding testC = addBinding("TestC", "", false, new int[] { 46 });
   public InputBinding testP = addBinding("TestP", "", false, new int[] { 25 });
   
   public TestOptions() 
   {
      super();
      
   }

   public String getName()
   {
      return null;
   }
   
	/**
	 * Each binding field needs its own copy line here, or copyFrom leaves it unchanged.
	 */
	public void copyFrom(KeyBindings other)
	{
		if(!(other instanceof TestOptions))
		{
         return;
		}
        TestOptions tog = (TestOptions)other;
        test1.copyFrom(tog.test1);
        test2.copyFrom(tog.test2);
        test3.copyFrom(tog.test3);
        test4.copyFrom(tog.test4);
        test5.copyFrom(tog.test5);
        test6.copyFrom(tog.test6);
        test7.copyFrom(tog.test7);
        test8.copyFrom(tog.test8);
        test9.copyFrom(tog.test9);
        
        testC.copyFrom(tog.testC);
        testP.copyFrom(tog.testP);
	}
}
