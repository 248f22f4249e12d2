package net.norrabex.ocas;

import static org.junit.Assert.*;

import net.norrabex.ocas.config.Properties;

import org.junit.Before;
import org.junit.Test;
import org.picocontainer.Startable;

/**
 * Tests of ServiceManager's jobs, each on a container set afresh from services.xml.
 */
public class ServiceManagerTest {

	/**
	 * A service without dependencies that records its life-cycle.
	 */
	public static class PlainService implements Startable {
		boolean started, stopped;
		/**
		 * Called by the container's start.
		 */
		public void start() {
			started = true;
		}
		/**
		 * Called by the container's stop.
		 */
		public void stop() {
			stopped = true;
		}
	}

	/**
	 * A service that takes a PlainService and its Properties.
	 */
	public static class DependentService {
		PlainService plain;
		Properties props;
		/**
		 * Declared first, so addService with properties must pass over it.
		 */
		public DependentService() {
		}
		/**
		 * The one that the container calls.
		 */
		public DependentService(PlainService plain, Properties props) {
			this.plain = plain;
			this.props = props;
		}
	}

	/**
	 * Reset the shared container.
	 */
	@Before
	public void setUp() {
		// The container is static and shared, so each test starts from the file again and nothing
		// added by another test remains.
		ServiceManager.init("src/test/resources/services.xml");
	}

	/**
	 * The file's services are served; the missing class is skipped with its property.
	 */
	@Test
	public void initLoadsServicesFromFile() {
		DependentService d = (DependentService) ServiceManager.getService("dependent");
		// Same instance: the container passes the PlainService it serves by name into the
		// dependent's constructor.
		assertSame(ServiceManager.getService("plain"), d.plain);
		assertEquals("hello", d.props.getProperty("greeting"));
		// "lost" belongs to the entry whose class is missing, so skipping that entry drops its
		// property as well.
		assertNull(d.props.getProperty("lost"));
	}

	/**
	 * A missing file leaves an empty container.
	 */
	@Test
	public void initWithMissingFileLoadsNothing() {
		// setUp has already loaded two services, so an empty result shows that a failed init also
		// clears the old ones.
		ServiceManager.init("no-such-file.xml");
		assertTrue(ServiceManager.getAllServices().isEmpty());
	}

	/**
	 * By type, with the constructor's dependency from the container.
	 */
	@Test
	public void getServiceByType() {
		DependentService d = (DependentService) ServiceManager.getService(DependentService.class);
		assertSame(ServiceManager.getService(PlainService.class), d.plain);
	}

	/**
	 * By name, the service registered under it.
	 */
	@Test
	public void getServiceByName() {
		assertTrue(ServiceManager.getService("plain") instanceof PlainService);
	}

	/**
	 * Every registered service.
	 */
	@Test
	public void getAllServices() {
		// These are "plain" and "dependent"; the entry with the missing class is not counted.
		assertEquals(2, ServiceManager.getAllServices().size());
	}

	/**
	 * Registered in code, created on request.
	 */
	@Test
	public void addService() {
		ServiceManager.addService("second", PlainService.class);
		Object o = ServiceManager.getService("second");
		assertTrue(o instanceof PlainService);
		// A new name gives a new instance, even of a class that is already registered.
		assertNotSame(ServiceManager.getService("plain"), o);
	}

	/**
	 * Registered in code with properties as the last constructor argument.
	 */
	@Test
	public void addServiceWithProperties() {
		Properties props = new Properties();
		props.addProperty("greeting", "hi");
		ServiceManager.addService("configured", DependentService.class, props);
		DependentService d = (DependentService) ServiceManager.getService("configured");
		assertSame(ServiceManager.getService("plain"), d.plain);
		assertEquals("hi", d.props.getProperty("greeting"));
		// A class without a Properties constructor is created with its no-argument one.
		ServiceManager.addService("unconfigured", PlainService.class, props);
		assertTrue(ServiceManager.getService("unconfigured") instanceof PlainService);
	}

	/**
	 * Started by init, stopped by shutdown.
	 */
	@Test
	public void shutdownStopsServices() {
		PlainService p = (PlainService) ServiceManager.getService("plain");
		// No explicit start call is made here, so init itself must start the container.
		assertTrue(p.started);
		ServiceManager.shutdown();
		assertTrue(p.stopped);
	}

	/**
	 * An unknown name or type.
	 */
	@Test
	public void unknownServiceThrows() {
		assertThrows(ServiceNotFoundException.class, () -> ServiceManager.getService("nothing"));
		// String is never registered, so lookup by type fails just as lookup by name does.
		assertThrows(ServiceNotFoundException.class, () -> ServiceManager.getService(String.class));
	}

}
