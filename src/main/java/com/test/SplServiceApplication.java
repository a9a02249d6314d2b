package com.test;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Starts the service and its consumer pages. com.scudata.common is scanned so that the library's
 * ImportSpringBeanFactory receives the bean factory that SpringDBSessionFactory reads.
 */
@SpringBootApplication(scanBasePackages = { "com.test", "com.scudata.common" })
@EnableFeignClients
public class SplServiceApplication {

	public static void main(String[] args) {
		SpringApplication.run(SplServiceApplication.class, args);
	}
}
